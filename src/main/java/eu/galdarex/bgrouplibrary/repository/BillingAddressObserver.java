/*
 * Picks one billing address from a completed address-set result and posts it, wrapped in a
 * DataResult, to the given MutableLiveData. onChanged first takes the default of set 0. If that is
 * missing, it falls back by department: with a department it uses the set 2 default, otherwise the
 * user's default billing address. Without a department it uses the set 1 default, and the user's
 * default when that is missing too. An incomplete or null result is posted as an error state with
 * a null error.
 */
package eu.galdarex.bgrouplibrary.repository;

import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** further processes received addresses, looking for a billing address */
public final class BillingAddressObserver implements Observer {

	public final UserDataRepository addressRepository;
	public final User user;
	public final Department department;
	public final MutableLiveData liveData;

	public BillingAddressObserver(UserDataRepository addressRepo, User user, Department department, MutableLiveData liveData) {

		this.addressRepository = addressRepo;
		this.user = user;
		this.department = department;
		this.liveData = liveData;
	}

	@Override
	public final void onChanged(Object obj) {

		DataResult dr = (DataResult) obj;

		Address address = null;

		if (dr != null && dr.state.completed) {
			AddressSets addressSets = (AddressSets) dr.data;

			if (addressSets != null) {
				// default addresses of the loaded address sets
				address = AddressSets.findDefaultAddress(addressSets, 0);
				Address shipping = AddressSets.findDefaultAddress(addressSets, 1);
				Address departmentAddress = AddressSets.findDefaultAddress(addressSets, 2);

				// fall-back logic starts here
				if (address == null) {
					// With a department but no set 2 default, the user's default billing address
					// for that department wins; without a department, the shipping default is used
					// when present, otherwise the user's default with a null department.
					if (this.department != null && departmentAddress != null) {
						address = departmentAddress;
					} else if (this.department != null || shipping == null) {
						address = this.user.getDefaultBillingAddress(this.department);
					} else {
						address = shipping;
					}
				}
			}

			// The busy flag of the incoming state is carried over, and the address may be null
			// when no address sets were delivered.
			this.liveData.postValue(new DataResult(RequestState.ofResult(dr.state.busy), address));

			// Re-posting a value equal to the current one makes lastResult observers fire again
			// with the matched address.
			if (address != null && address.equals(this.addressRepository.lastResult.getValue())) {
				this.addressRepository.lastResult.postValue(address);
			}

		} else this.liveData.postValue(new DataResult(RequestState.ofError(null), null));
	}
}
