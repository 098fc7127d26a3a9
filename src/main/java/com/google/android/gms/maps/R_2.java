/*
 * Resource id tables for map view settings: ids for each map attribute, ids for named option
 * values, and a styleable array with indices for reading those attributes from a TypedArray. The
 * styleable indices are positions in MapAttrs, so MapAttrs_cameraZoom = 8 selects MapAttrs[8],
 * which holds attr.cameraZoom. The nested classes hold only static fields and are never
 * instantiated.
 */
package com.google.android.gms.maps;

public final class R_2 {
    /**
     * The private constructor blocks instantiation, since the class is only a namespace for its
     * nested tables.
     */
    private R_2() {
    }

    /**
     * Attribute ids, listed in ascending numeric order; MapAttrs copies them in this same order.
     */
    public static final class attr {
        public static int ambientEnabled = 2130968631;
        public static int backgroundColor = 2130968659;
        public static int cameraBearing = 2130968751;
        public static int cameraMaxZoomPreference = 2130968752;
        public static int cameraMinZoomPreference = 2130968753;
        public static int cameraTargetLat = 2130968754;
        public static int cameraTargetLng = 2130968755;
        public static int cameraTilt = 2130968756;
        public static int cameraZoom = 2130968757;
        public static int latLngBoundsNorthEastLatitude = 2130969286;
        public static int latLngBoundsNorthEastLongitude = 2130969287;
        public static int latLngBoundsSouthWestLatitude = 2130969288;
        public static int latLngBoundsSouthWestLongitude = 2130969289;
        public static int liteMode = 2130969395;
        public static int mapColorScheme = 2130969400;
        public static int mapId = 2130969401;
        public static int mapType = 2130969402;
        public static int uiCompass = 2130969967;
        public static int uiMapToolbar = 2130969968;
        public static int uiRotateGestures = 2130969969;
        public static int uiScrollGestures = 2130969970;
        public static int uiScrollGesturesDuringRotateOrZoom = 2130969971;
        public static int uiTiltGestures = 2130969972;
        public static int uiZoomControls = 2130969973;
        public static int uiZoomGestures = 2130969974;
        public static int useViewLifecycle = 2130969980;
        public static int zOrderOnTop = 2130970014;

        private attr() {
        }
    }

    /**
     * Ids named after option values as they stand; nothing in this class ties them to a particular
     * attribute.
     */
    public static final class id {
        public static int dark = 2131427717;
        public static int follow_system = 2131427954;
        public static int hybrid = 2131428355;
        public static int light = 2131428464;
        public static int none = 2131428596;
        public static int normal = 2131428597;
        public static int satellite = 2131428925;
        public static int terrain = 2131429148;

        private id() {
        }
    }

    public static final class styleable {
        /**
         * Each index equals the position of the matching attr id in MapAttrs. Inserting an
         * attribute into the array shifts every later position, so the indices must be renumbered
         * together with it.
         */
        public static int MapAttrs_ambientEnabled = 0;
        public static int MapAttrs_backgroundColor = 1;
        public static int MapAttrs_cameraBearing = 2;
        public static int MapAttrs_cameraMaxZoomPreference = 3;
        public static int MapAttrs_cameraMinZoomPreference = 4;
        public static int MapAttrs_cameraTargetLat = 5;
        public static int MapAttrs_cameraTargetLng = 6;
        public static int MapAttrs_cameraTilt = 7;
        public static int MapAttrs_cameraZoom = 8;
        public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static int MapAttrs_liteMode = 13;
        public static int MapAttrs_mapColorScheme = 14;
        public static int MapAttrs_mapId = 15;
        public static int MapAttrs_mapType = 16;
        public static int MapAttrs_uiCompass = 17;
        public static int MapAttrs_uiMapToolbar = 18;
        public static int MapAttrs_uiRotateGestures = 19;
        public static int MapAttrs_uiScrollGestures = 20;
        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;
        public static int MapAttrs_uiTiltGestures = 22;
        public static int MapAttrs_uiZoomControls = 23;
        public static int MapAttrs_uiZoomGestures = 24;
        public static int MapAttrs_useViewLifecycle = 25;
        public static int MapAttrs_zOrderOnTop = 26;
        /**
         * Built during class initialization from the attr values at that moment, so later writes
         * to those fields do not reach the array. Its 27 entries match indices 0 through 26 and
         * are in ascending id order, which any new entry must keep.
         */
        public static int[] MapAttrs = {R_2.attr.ambientEnabled, R_2.attr.backgroundColor, R_2.attr.cameraBearing, R_2.attr.cameraMaxZoomPreference, R_2.attr.cameraMinZoomPreference, R_2.attr.cameraTargetLat, R_2.attr.cameraTargetLng, R_2.attr.cameraTilt, R_2.attr.cameraZoom, R_2.attr.latLngBoundsNorthEastLatitude, R_2.attr.latLngBoundsNorthEastLongitude, R_2.attr.latLngBoundsSouthWestLatitude, R_2.attr.latLngBoundsSouthWestLongitude, R_2.attr.liteMode, R_2.attr.mapColorScheme, R_2.attr.mapId, R_2.attr.mapType, R_2.attr.uiCompass, R_2.attr.uiMapToolbar, R_2.attr.uiRotateGestures, R_2.attr.uiScrollGestures, R_2.attr.uiScrollGesturesDuringRotateOrZoom, R_2.attr.uiTiltGestures, R_2.attr.uiZoomControls, R_2.attr.uiZoomGestures, R_2.attr.useViewLifecycle, R_2.attr.zOrderOnTop};

        private styleable() {
        }
    }
}
