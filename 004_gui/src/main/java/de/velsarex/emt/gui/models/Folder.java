package de.velsarex.emt.gui.models;

import java.util.HashMap;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Tree node that groups a model list under a fixed label, so the outline can show packages, rules
 * or NACs as one expandable entry.
 */
public class Folder extends EObjectImpl {

	public static final String PACKAGES = "Packages";

	public static final String RULES = "Rules";

	public static final String NACS = "NACs";

	/**
	 * Cache of every Folder handed out. Entries are never removed.
	 */
	private static HashMap<EList, Folder> folders = new HashMap<EList, Folder>(
			2);

	private EList content;

	private String name;

	private Folder(EList content, String name) {
		this.content = content;
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public EList getContent() {
		return this.content;
	}

	public static Folder getPackageFolder(EList content) {
		return getFolder(content, PACKAGES);
	}

	public static Folder getRuleFolder(EList content) {
		return getFolder(content, RULES);
	}

	public static Folder getNacFolder(EList content) {
		return getFolder(content, NACS);
	}

	/**
	 * Returns the same Folder for equal content and name, so the outline tree keeps its existing
	 * edit part for the folder across refreshes.
	 */
	public static Folder getFolder(EList content, String name) {
		// The key is a two-element list [content, name]. Lookup therefore uses list equality, not
		// identity.
		EList key = new BasicEList();
		key.add(content);
		key.add(name);
		Folder folder = (Folder) folders.get(key);
		if (folder == null) {
			folder = new Folder(content, name);
			folders.put(key, folder);
		}
		return folder;
	}

}
