package de.velsarex.emt.gui.models;

import java.util.HashMap;
import java.util.IdentityHashMap;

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
	 * Cache of every Folder handed out, by name and then by the identity of its list. Entries are
	 * never removed.
	 */
	private static HashMap<String, IdentityHashMap<EList, Folder>> folders =
			new HashMap<String, IdentityHashMap<EList, Folder>>(2);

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
	 * Returns the same Folder for the same content list and name, so the outline tree keeps its
	 * existing edit part for the folder across refreshes.
	 */
	public static Folder getFolder(EList content, String name) {
		// Lists are told apart by identity: two lists with equal elements get two folders, and a
		// list keeps its folder when its elements change.
		if (!folders.containsKey(name)) {
			folders.put(name, new IdentityHashMap<EList, Folder>());
		}
		Folder folder = folders.get(name).get(content);
		if (folder == null) {
			folder = new Folder(content, name);
			folders.get(name).put(content, folder);
		}
		return folder;
	}

}
