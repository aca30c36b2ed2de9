package de.velsarex.emt.model.provider;

import de.velsarex.emt.model.EMTFactory;
import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.ObjectStructure;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link de.velsarex.emt.model.ObjectStructure} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class ObjectStructureItemProvider 
	extends ItemProviderAdapter
	implements	
		IEditingDomainItemProvider,	
		IStructuredItemContentProvider,	
		ITreeItemContentProvider,	
		IItemLabelProvider,	
		IItemPropertySource {
	public static final String copyright = "";

	/**
	 * This constructs an instance from a factory and a notifier.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ObjectStructureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addAllObjectsPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the All Objects feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addAllObjectsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ObjectStructure_allObjects_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ObjectStructure_allObjects_feature", "_UI_ObjectStructure_type"),
				 EMTPackage.Literals.OBJECT_STRUCTURE__ALL_OBJECTS,
				 true,
				 false,
				 false,
				 null,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Collection getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getText(Object object) {
		return getString("_UI_ObjectStructure_type");
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(ObjectStructure.class)) {
			case EMTPackage.OBJECT_STRUCTURE__OBJECTS:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected void collectNewChildDescriptors(Collection newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createTransformation()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createRule()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createInputObject()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createStartStructure()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createLHS()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createRHS()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createNAC()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createMapping()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createProperty()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createVariable()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createClassDiagram()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.createObjectDiagram()));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.create(EMTPackage.Literals.EOBJECT_TO_POINT_MAP_ENTRY)));

		newChildDescriptors.add
			(createChildParameter
				(EMTPackage.Literals.OBJECT_STRUCTURE__OBJECTS,
				 EMTFactory.eINSTANCE.create(EMTPackage.Literals.EREFERENCE_TO_BENDPOINT_MAP_ENTRY)));
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ResourceLocator getResourceLocator() {
		return EMFModelTransformationEditPlugin.INSTANCE;
	}

}
