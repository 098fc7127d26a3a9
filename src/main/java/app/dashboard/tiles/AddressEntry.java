/*
 * Pairs an address with a flag marking it as primary; TileContentUpdater binds codes 3 and 4 from
 * this object.
 */
package app.dashboard.tiles;

import eu.galdarex.bgrouplibrary.data.user.Address;

    public final class AddressEntry {
        public final Address address;
        public final boolean primary;

        public AddressEntry(Address address, boolean primary) {
            this.address = address;
            this.primary = primary;
        }
    }
