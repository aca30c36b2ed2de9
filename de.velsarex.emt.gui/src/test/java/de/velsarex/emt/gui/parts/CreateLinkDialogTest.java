/*
 * Checks CreateLinkDialog.getFittingReferences. For a source object and a target object it should
 * return the references of the source's class, inherited ones first, that are not derived and
 * whose type is the target's class or one of its supertypes. The helper names each reference r
 * plus the count of features the owner already has, so the names are unique per class. Derived
 * references are also marked transient and volatile.
 */
package de.velsarex.emt.gui.parts;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class CreateLinkDialogTest {

	@Test
	public void offersTheNonDerivedReferencesWhoseTypeTakesTheTarget() {
		EClass owner = EcoreFactory.eINSTANCE.createEClass(), sub = EcoreFactory.eINSTANCE.createEClass();
		EClass general = EcoreFactory.eINSTANCE.createEClass(), special = EcoreFactory.eINSTANCE.createEClass();
		sub.getESuperTypes().add(owner);
		special.getESuperTypes().add(general);
		EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
		pkg.getEClassifiers().addAll(Arrays.asList(owner, sub, general, special));
		// The owner gets r0 to general, r1 to special, r2 derived to general and r3 to owner. sub
		// adds its own r0 to general.
		EReference toGeneral = reference(owner, general, false), toSpecial = reference(owner, special, false);
		reference(owner, general, true);
		// A reference typed owner can fit neither a general nor a special target.
		reference(owner, owner, false);
		EReference own = reference(sub, general, false);

		EObject source = EcoreUtil.create(sub);
		// inherited references count; a general target fits only references typed general
		assertEquals(Arrays.asList(toGeneral, own),
				CreateLinkDialog.getFittingReferences(source, EcoreUtil.create(general)));
		// A special target fits references typed general as well as those typed special, in
		// declaration order, with the inherited references before sub's own.
		assertEquals(Arrays.asList(toGeneral, toSpecial, own),
				CreateLinkDialog.getFittingReferences(source, EcoreUtil.create(special)));
	}

	private static EReference reference(EClass owner, EClass type, boolean derived) {
		EReference ref = EcoreFactory.eINSTANCE.createEReference();
		// With no features yet the first name is r0, then r1, and so on.
		ref.setName("r" + owner.getEStructuralFeatures().size());
		ref.setEType(type);
		ref.setDerived(derived);
		ref.setTransient(derived);
		ref.setVolatile(derived);
		owner.getEStructuralFeatures().add(ref);
		return ref;
	}
}
