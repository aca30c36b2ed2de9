/*
 * Holds the naming, versioning, folder and generator-model settings of a generated rule project.
 * Each value is reached through a plain getter and setter pair with no checks, so any value,
 * including null, is stored as given.
 */
package de.velsarex.emt.generator.data;

public class PluginData {
	/**
	 * Defaults stay in effect until the matching setter replaces them.
	 */
	private String projectName = new String("RuleProject");
	private String version = new String("1.0.0");
	private String emfProjectName;
	/**
	 * Read by getName and written by setName.
	 */
	private String fName = "rules";
	private String libraryName = "/src/rules";
	private String sourceFolderName = new String("D:\\eclipse31\\eclipse\\runtimeEclipseApplication\\RuleProject\\src");
	private String outputFolderName = new String("D:\\eclipse31\\eclipse\\runtimeEclipseApplication\\RuleProject\\bin");
	
	/**
	 * Starts null, as do specname, emfProjectName and genModelData, so their getters return null
	 * until set.
	 */
	private String fileExtension;
	/**
	 * Starts as an empty string rather than null, so getClassname does not return null unless a
	 * setter passes null.
	 */
	private String className="";
	private String specname;
	
	private GenModelData genModelData;
	
	public String getProjectName() {
		return projectName;
	}

	public String getVersion() {
		return version;
	}

	public String getName() {
		return fName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getSourceFolderName() {
		return sourceFolderName;
	}

	public String getOutputFolderName() {
		return outputFolderName;
	}

	public void setProjectName(String id) {
		projectName = id;
	}

	public void setName(String name) {
		fName = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLibraryName(String name) {
		libraryName = name;
	}

	public void setSourceFolderName(String name) {
		sourceFolderName = name;
	}

	public void setOutputFolderName(String name) {
		outputFolderName = name;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getClassname() {
		return className;
	}
	
	public void setClassname(String classname) {
		this.className = classname;
	}
	
	public void setSpecName(String name) {
		specname = name;
	}
	
	public String getSpecName() {
		return specname;
	}
	
	public String getEmfProjectName() {
		return emfProjectName;
	}
	
	public void setEmfProjectName(String emfProjectName) {
		this.emfProjectName = emfProjectName;
	}

	public GenModelData getGenModelData() {
		return genModelData;
	}

	public void setGenModelData(GenModelData genModelData) {
		this.genModelData = genModelData;
	}
	
	
}
