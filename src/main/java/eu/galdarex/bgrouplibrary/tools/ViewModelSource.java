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
     * Every loader returns a K_2. listener stays null until it is assigned.
     */
    public abstract androidx.lifecycle.K_2 loadCart(User user, List costCenters, String entryNumber);

    public abstract androidx.lifecycle.K_2 loadCostCenter(List cartEntryList, CostCenter costCenter) ;

    public abstract androidx.lifecycle.K_2 loadByCode(String code);
    public abstract androidx.lifecycle.K_2 loadByName(String name);
}
