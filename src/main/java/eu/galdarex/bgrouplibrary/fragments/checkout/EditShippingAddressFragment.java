/*
 * Lists the user's addresses so a delivery address can be chosen, and reports the choice to an
 * AddressSelectionListener: onTemporaryAddressSelected for the temporary address,
 * onAddressSelected for the others. Addresses are fetched from UserDataRepository on start and
 * after a stored address is added, then merged with the temporary address into the list. The add
 * menu action opens AddressActivity with request code 33, and its result either stores a new
 * address or replaces the temporary one. Back navigation replaces this fragment with
 * ShippingFragment, passing the same arguments.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import navigation.FragmentEntry;

import app.addresses.adapter.EmptyItemListener;
import app.binding.PickupAddressBinding;
import app.checkout.AddressListAdapter;
import app.checkout.AddressSelectionListener;
import androidx.core.content.ContextCompat;
import app.ui3.FragmentHolder;
import app.ui3.LayoutManagerType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment;
import eu.galdarex.bgrouplibrary.repository.AddressSets;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EditShippingAddressFragment extends RecyclerViewFragment<AddressListAdapter, Address> {

    private static final String ARG_SELECTED_ADDRESS = "arg.selected.address";
    private static final String ARG_CAN_ADD_DELIVERY_ADDRESS = "create.new.delivery.address.allowed";

    /**
     * Static, so one temporary address is shared by all instances and outlives this fragment being
     * replaced; fillAddresses puts it first in the list.
     */
    public static Address mTemporaryAddress;

    public Address mSelectedAddress;

    /**
     * The listener is set on the instance and is not stored in the arguments. A fragment recreated
     * from its arguments alone has no listener, so item clicks then only update mSelectedAddress.
     */
    public static EditShippingAddressFragment newInstance(Address address,
            AddressSelectionListener listener, boolean canAddDeliveryAddress) {
        EditShippingAddressFragment fragment = new EditShippingAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SELECTED_ADDRESS, address);
        args.putBoolean(ARG_CAN_ADD_DELIVERY_ADDRESS, canAddDeliveryAddress);
        fragment.setArguments(args);
        if (listener != null) {
            fragment.setListener(listener);
        }
        return fragment;
    }

    /**
     * Starts as true and is recomputed in onViewCreated; onCreateOptionsMenu inflates the add menu
     * only while it is true.
     */
    private boolean canAddDeliveryAddress = true;

    protected BaseActivity mActivity;
    protected AdvancedToolbar toolbar;

    public AddressSelectionListener mListener;

    protected EmptyItemListener onAdapterItemClickListener = new EmptyItemListener() {
        @Override
        public void onItemClickAt(Object itemView, int position) {
            // The clicked address is kept even when no listener is set.
            mSelectedAddress = (Address) adapter.items.get(position);
            if (mListener == null) {
                return;
            }
            if (mSelectedAddress.isTemporary()) {
                mListener.onTemporaryAddressSelected(mSelectedAddress);
            } else {
                mListener.onAddressSelected(mSelectedAddress);
            }
        }
    };

    /**
     * on activity result management
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 33 matches the add address action in onOptionsItemSelected. A result is
        // handled only when it is OK and carries an address under "extra.address".
        if (requestCode == 33 && resultCode == Activity.RESULT_OK
                && data.getSerializableExtra("extra.address") != null) {
            // extra.store defaults to true, so a result without the flag is treated as a stored
            // address.
            boolean store = data.getBooleanExtra("extra.store", true);
            if (store) {
                Address currentTemporary = getMTemporaryAddress();
                // A stored address replaces the temporary one: the temporary one is removed from
                // the list and the static field is cleared, then the list is fetched again.
                if (currentTemporary != null && adapter != null) {
                    // remove temporary and notify adapter
                    ArrayList<Address> addresses = adapter.items;
                    ArrayList<Address> items = addresses;
                    int tempIndex = items.contains(currentTemporary) ? items.indexOf(currentTemporary) : -1;
                    if (tempIndex != -1) {
                        items.remove(tempIndex);
                        adapter.notifyItemRemoved(tempIndex);
                    }


                    setMTemporaryAddress(null);
                    adapter.notifyDataSetChanged();
                }
                // The new address is reported to the listener before the asynchronous fetch
                // started by gatherAddresses delivers its result.
                mSelectedAddress = (Address) data.getSerializableExtra("extra.address");
                gatherAddresses();
                if (mListener != null) {
                    mListener.onAddressSelected(mSelectedAddress);
                }
            } else {
                // An unsaved address becomes the shared temporary address and is reported through
                // onTemporaryAddressSelected; the return skips the super call.
                setMTemporaryAddress((Address) data.getSerializableExtra("extra.address"));
                mSelectedAddress = getMTemporaryAddress();
                if (mListener != null) {
                    mListener.onTemporaryAddressSelected(getMTemporaryAddress());
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;

    }

    @Override
    public boolean onBackPressed() {
        // Outside CheckoutActivity nothing is replaced, yet true is still returned, so the back
        // press counts as handled.
        if (getActivity() instanceof CheckoutActivity) {
            FragmentHolder entry = new FragmentHolder(ShippingFragment.class);
            entry.args = getArguments();
            ((CheckoutActivity) getActivity()).replaceFragment(new FragmentEntry(entry.fragmentClass, entry.args, entry.tag), false);
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * init all menu component in the fragment

     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so it shows only the add action, or nothing when adding is
        // not allowed.
        menu.clear();
        if (canAddDeliveryAddress) {
            inflater.inflate(R.menu.lib_edit_addresses_menu, menu);
        }
    }

    @Override
    public void onCreateView(View view, Bundle savedInstanceState) {
        // Uses the toolbar assigned in the inflating onCreateView and mActivity from onAttach.
        // CheckoutActivity gets primaryColor as the toolbar background; other activities get
        // colorPrimary.
        mActivity.setSupportActionBar(toolbar);
        toolbar.setBackground(new ColorDrawable(ContextCompat.getColor(mActivity, getToolbarBackgroundColor())));
        toolbar.setTitle(LocalizationManager.localize("shipping_address_selection_header_title").toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PickupAddressBinding binding = PickupAddressBinding.inflate(inflater, container, false);
        setViewBinding(binding);
        toolbar = binding.toolbar;
        LinearLayout root = binding.getRoot();
        doInit(root, savedInstanceState);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Handles the options menu actions.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no attached activity, no menu action is handled.
        if (mActivity == null)
            return false;

        boolean isCheckout = mActivity instanceof CheckoutActivity;

        if (item.getItemId() == R.id.action_add_address) {
            Context context = requireContext();
            // AddressActivity opens in ADD mode with a new Address and the checkout flag; its
            // result comes back to onActivityResult under code 33.
            Address address = new Address(false, false);
            Intent intent = new Intent(context, AddressActivity.class);
            intent.putExtra("extra.mode", "ADD");
            intent.putExtra("extra.address", address);
            intent.putExtra("extra.is.checkout", isCheckout);
            startActivityForResult(intent, 33);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Addresses are fetched again on every start, so returning to the screen shows current
        // repository data.
        gatherAddresses();
        toolbar.setUserMode(getUserMode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        User user = getUser();
        boolean canAddDeliveryAddress = getArguments() != null && getArguments().getBoolean(ARG_CAN_ADD_DELIVERY_ADDRESS);
        // Adding is allowed only for a non-anonymous user who may change the delivery address and
        // administers customer data, and only if the argument also allows it. A missing user or
        // argument gives false.
        this.canAddDeliveryAddress = user != null
                && !user.isAnonymous()
                && !user.isForbiddenToChangeDeliveryAddress()
                && user.isCustomerDataAdministration()
                && canAddDeliveryAddress;
    }

    private void fillAddresses(AddressSets addresses) {
        // show data
        ArrayList<Address> newsArticles = new ArrayList<>();

        // The temporary address is flagged as temporary and placed first, so a click on it goes to
        // onTemporaryAddressSelected.
        Address temporary = getMTemporaryAddress();
        if (temporary != null) {
            temporary.setTemporary(true);
            newsArticles.add(temporary);
        }

        if (addresses != null) {

            // The three address sets are merged into a HashSet, which drops duplicates by Address
            // equality but leaves the order unspecified.
            Set<Address> tmpArticle = new HashSet<>();

            tmpArticle.addAll(addresses.sets[2]);
            tmpArticle.addAll(addresses.sets[1]);
            tmpArticle.addAll(addresses.sets[0]);

            ArrayList<Address> articles = new ArrayList<>(tmpArticle);

            newsArticles.addAll(articles);
        }

        setItems(newsArticles);
    }

    private void gatherAddresses() {
        User user = getUser();
        Department department = getDepartment();
        if (user != null) {

            // handleAddressesLoaded hides the indicator again. With no user nothing is fetched and
            // the list stays as it is.
            showProgressIndicator();

            // fetch all addresses
            UserDataRepository.getInstance(getContext())
                    .getAddresses(department, user, false)
                    .observe(this, result -> handleAddressesLoaded((DataResult<AddressSets>) result));
        }
    }

    private int getToolbarBackgroundColor() {
        return mActivity instanceof CheckoutActivity ? R.color.primaryColor : R.color.colorPrimary;
    }

    public void handleAddressesLoaded(DataResult<AddressSets> result) {
        hideProgressIndicator();
        // A failed or empty result still refreshes the list through fillAddresses(null), which
        // leaves only the temporary address if there is one.
        if (result != null && result.state.success && result.data != null) {
            fillAddresses(result.data);

        } else {
            fillAddresses(null);

        }

    }

    @Override
    public AddressListAdapter createAdapter() {
        return new AddressListAdapter(this, getContext(), onAdapterItemClickListener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.pickup_address;
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    public void setListener(AddressSelectionListener listener) {
        mListener = listener;
    }

    public static Address getMTemporaryAddress() {
        return mTemporaryAddress;
    }


    public static void setMTemporaryAddress(Address mTemporaryAddress) {
        EditShippingAddressFragment.mTemporaryAddress = mTemporaryAddress;
    }

}
