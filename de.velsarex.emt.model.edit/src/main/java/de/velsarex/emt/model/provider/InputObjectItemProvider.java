package de.velsarex.emt.model.provider;

import de.velsarex.emt.model.EMTPackage;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link de.velsarex.emt.model.InputObject} object. <!--
 * begin-user-doc --> <!-- end-user-doc -->
 * 
 * @generated
 */
public class InputObjectItemProvider extends ItemProviderAdapter implements
		IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	/**
	 * This is the placeholder for the copyright.
	 */
	public static final String		copyright	= "";

	/**
	 * This is the feature descriptor.
	 */
	private ItemPropertyDescriptor	inputObjectPropertyDescriptor;

	/**
	 * This constructs an instance from a factory and a notifier. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public InputObjectItemProvider(final AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated !!!
	 */
	@Override
	public List getPropertyDescriptors(final Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addDescriptionPropertyDescriptor(object);
			addIndexPropertyDescriptor(object);
			addObjectPropertyDescriptor(object);
		} else {
			itemPropertyDescriptors.remove(inputObjectPropertyDescriptor);
			addObjectPropertyDescriptor(object);
		}

		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Name feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void addNamePropertyDescriptor(final Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), getString("_UI_InputObject_name_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_InputObject_name_feature",
						"_UI_InputObject_type"), EMTPackage.Literals.INPUT_OBJECT__NAME,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null, null));
	}

	/**
	 * This adds a property descriptor for the Description feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void addDescriptionPropertyDescriptor(final Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), getString("_UI_InputObject_description_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_InputObject_description_feature",
						"_UI_InputObject_type"),
				EMTPackage.Literals.INPUT_OBJECT__DESCRIPTION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Index feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void addIndexPropertyDescriptor(final Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), getString("_UI_InputObject_index_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_InputObject_index_feature",
						"_UI_InputObject_type"), EMTPackage.Literals.INPUT_OBJECT__INDEX,
				true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null,
				null));
	}

	/**
	 * This adds a property descriptor for the Object feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated !!!
	 */
	protected void addObjectPropertyDescriptor(final Object object) {
		if (object instanceof InputObject) {
			final InputObject inputObject = (InputObject) object;
			final LHS lhs = inputObject.getLhs();
			final EList allObjects = lhs.getAllObjects();
			final String[] classes = new String[allObjects.size()];
			int i = 0;
			final Iterator iter = allObjects.iterator();
			while (iter.hasNext()) {
				final EObject element = (EObject) iter.next();
				classes[i++] = element.eClass().getName();
			}
			inputObjectPropertyDescriptor = new ItemPropertyDescriptor(
					((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
					getResourceLocator(), getString("_UI_InputObject_object_feature"),
					getString("_UI_PropertyDescriptor_description",
							"_UI_InputObject_object_feature",
							"_UI_InputObject_type"),
					EMTPackage.Literals.INPUT_OBJECT__OBJECT, true,
					ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null) {
				@Override
				protected Collection getComboBoxObjects(final Object object) {
					return allObjects;
				}
			};
			itemPropertyDescriptors.add(inputObjectPropertyDescriptor);
		}
	}

	/**
	 * This returns InputObject.gif. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object getImage(final Object object) {
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/InputObject"));
	}

	/**
	 * This returns the label text for the adapted class. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	@Override
	public String getText(final Object object) {
		final String label = ((InputObject) object).getName();
		return label == null || label.length() == 0 ? getString("_UI_InputObject_type")
				: getString("_UI_InputObject_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and by creating a viewer notification, which
	 * it passes to {@link #fireNotifyChanged}. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void notifyChanged(final Notification notification) {
		updateChildren(notification);
		switch (notification.getFeatureID(InputObject.class)) {
			case EMTPackage.INPUT_OBJECT__NAME:
			case EMTPackage.INPUT_OBJECT__DESCRIPTION:
			case EMTPackage.INPUT_OBJECT__INDEX:
				fireNotifyChanged(new ViewerNotification(notification,
						notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing the children that can be created under this object. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected void collectNewChildDescriptors(final Collection newChildDescriptors,
			final Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return EMFModelTransformationEditPlugin.INSTANCE;
	}

}
