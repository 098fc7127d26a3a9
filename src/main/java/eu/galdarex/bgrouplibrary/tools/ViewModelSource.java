package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.user.User;

import java.util.List;

/**
 * Data source, able to load models for the current view.
 */
public abstract class ViewModelSource {

    public RefreshListener listener;
    /**
     * Every loader returns a MutableLiveData. listener stays null until it is assigned.
     */
    public abstract androidx.lifecycle.MutableLiveData loadCart(User user, List costCenters, String entryNumber);

    public abstract androidx.lifecycle.MutableLiveData loadCostCenter(List cartEntryList, CostCenter costCenter) ;

    public abstract androidx.lifecycle.MutableLiveData loadByCode(String code);
    public abstract androidx.lifecycle.MutableLiveData loadByName(String name);
}
