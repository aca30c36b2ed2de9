/*
 * Generates Java source for a class named PropertyTest and writes it into the given container,
 * replacing any earlier file of that name. The class holds one field per rule variable and a
 * getter that returns the property's expression, so the expression can be compiled against the
 * rule's variables.
 */
package de.velsarex.emt.gui.parser;

import de.velsarex.emt.gui.wizards.VariablesValidator;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class JavaClassCreation {

	private VariablesValidator validator;
	private IContainer container;
	private Rule rule;
    private String className;

	public JavaClassCreation(IContainer container, Rule rule) {
		
		this.container = container;
		this.rule = rule;
		validator = new VariablesValidator();
        className = "PropertyTest";
		
		
	}
	
	
	/**
	 * Returns null if the file cannot be written, since it is then missing or holds an older
	 * expression.
	 */
	public IFile createClass(Property property) {
		
		
		// The file name is fixed, so every call writes the same PropertyTest.java in the
		// container.
		IFile file = container.getFile(new Path(className+".java"));
		
		StringBuffer code = createClassCode(property);
		
		// getBytes uses the platform's default charset.
		ByteArrayInputStream source = new ByteArrayInputStream(code.toString().getBytes());
		
		// NullProgressMonitor aus org.eclipse.core.runtime.NullProgressMonitor
		NullProgressMonitor npm = new NullProgressMonitor();
		
		try {
			if( file.exists() ) {
				file.setContents(source,true, true, npm); // (contents, keepHistory, force, monitor)	
			} else {
				file.create(source,true, npm); // (source , force, progress)
			}
			
			source.close();
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return file;
	}
	
	public StringBuffer createClassCode(Property property ) {
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("public class " + className + " {\n");
		
				
		// When the property's object belongs to the rule's left-hand side, fields are written only
		// if the validator accepts the expression. Otherwise they are always written.
		if ( rule.getLHS().getAllObjects().contains(property.getObject())) {
			
			// The validator is cleared first so that variables from earlier expressions do not
			// count.
			validator.clearVariables(); 
			boolean isVali = validator.addVariable(property.getExpression());
											
		
			if( isVali ) {
				
				sBuff.append(createFields() + "\n");				
			}
			
		} else {
			sBuff.append(createFields() + "\n");			
		}
		
		
		
		// For a feature named "size" of type EInt, this gives "public int getsize() {" followed by
		// "return <expression>;". The name is not capitalised.
		sBuff.append(createMethode(property.getFeature().getEType().getInstanceClassName(), 
						property.getFeature().getName(), property.getExpression()) + "\n");
		
		sBuff.append("}\n");		
		
		return sBuff;
	}
	
	private String createFields() {
		
		String result = "";
		
		for ( int i = 0; i < rule.getVariables().size(); i++ ) {
			
			Variable var = rule.getVariables().get(i);
			
			// A variable x of type EInt yields "private int x;".
			result += "private " + var.getType().getInstanceClassName() + " " + var.getName() + ";\n";								
		}			
		
		return result;
	} 
		
	private String createMethode(String type, String name, String expression) {
		
		String result = new String();
		
		result = "public " + type + " get" + name + "() {\n";
		result += "return " + expression + ";\n";
		result += "}\n";
		
		return result;
	}
}
