/*
 * Builds shared Link objects for one reference from a source EObject to a target EObject, after
 * checking that the reference may join them. Accepted triples are cached in a static map, so the
 * same triple always yields the same Link; rejected triples yield null.
 */
package de.velsarex.emt.gui.models;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class Link extends EObjectImpl {

	private EObject source;

	private EObject target;

	EReference sourceRef;

	private static HashMap<List, Link> links = new HashMap<List, Link>();

	/**
	 * Has null source, target and reference and is never put in the cache.
	 */
	public static final Link EMPTY_LINK = new Link();

	private Link() {
	}

	private Link(EObject source, EObject target, EReference sourceRef) {
		this.source = source;
		this.target = target;
		this.sourceRef = sourceRef;
	}

	public EObject getSource() {
		return this.source;
	}

	public EObject getTarget() {
		return this.target;
	}

	public EReference getSourceRef() {
		return this.sourceRef;
	}

	public static Link getInstance(EObject source, EObject target,
			EReference sourceRef) {

		if (!source.eClass().getEAllReferences().contains(sourceRef))
			return null;

		// The target's class must be the reference type itself or a subtype of it.
		if (!target.eClass().equals(sourceRef.getEReferenceType())
				&& !sourceRef.getEReferenceType().isSuperTypeOf(target.eClass()))
			return null;

		// permit only EOpposite references that have a lesser or equal hashcode at the source end.
		if (sourceRef.getEOpposite() != null
				&& target.hashCode() < source.hashCode())
			return null;

		if (sourceRef.isDerived())
			return null;

		// A Vector compares by its elements, so a fresh key holding the same three objects finds
		// the Link stored earlier.
		List<EObject> key = new Vector<EObject>();
		key.add(source);
		key.add(target);
		key.add(sourceRef);
		Link link = links.get(key);
		if (link == null) {
			link = new Link(source, target, sourceRef);
			links.put(key, link);
		}
		return link;
	}

}
