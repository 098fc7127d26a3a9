/*
 * Routes a click to one of several library widgets by kind, casting target to the type that kind
 * expects. Kind 8 toggles a calendar's selector and 9 opens or closes a drawer. Kind 10 forwards a
 * dialog button's message and then posts to the controller's handler. Kind 11 calls a() on its
 * target, and 12 collapses a toolbar's expanded action view. Every other kind updates a track
 * selection view's overrides. If the kind given to the constructor does not match the target's
 * type, the cast throws ClassCastException on click.
 */
package app.listeners;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.ShippingAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.MainApplication;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.datepicker.MaterialCalendar;
import com.hybris.mobile.lib.http.error.ErrorList;

import app.ui4.DialogClickListener;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm;
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.fragments.scanner.ProductDocumentsFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.NoSelectionSpinner;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.ProductIconContainer;
import eu.galdarex.bgrouplibrary.views.TitleContentProgress;

import java.util.ArrayList;
import java.util.HashMap;

import n.Q0_2;

import requests.DeliveryFormCallback;

import api.ApiResult;

import app.core2.AbstractUserSession;

import t2.I0_2;

import app.price.tasks.TaskRunnable;

/**
 * The library click handlers that the shrinker merged into ClickRouter as kinds 8 and above:
 * Material's calendar selector toggle, AppCompat's drawer toggle, alert dialog buttons and toolbar
 * collapse, ExoPlayer's track selection view. The libraries handle these clicks themselves, so this
 * stays out of the build.
 */
public final class LibraryClickRouter implements View.OnClickListener {
    /**
     * Set once at construction, so an instance takes the same branch on every click.
     */
    public final int kind;
    public final Object target;

    public LibraryClickRouter(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 8:
                ((MaterialCalendar) this.target).toggleVisibleSelector();
                return;
            case 9: {
                h.c_2 toggle = (h.c_2) this.target;
                DrawerLayout drawerLayout = toggle.b;
                // The lock mode is read before acting. A mode of 2 blocks the d() call and a mode
                // of 1 blocks the r() call.
                int lockMode = drawerLayout.i(8388611);
                View drawer = drawerLayout.f(8388611);
                // If the drawer view exists, DrawerLayout.q holds for it and the lock mode is not
                // 2, d() is called. Otherwise r() is called unless the lock mode is 1. A missing
                // drawer always goes to the second branch.
                if ((drawer != null ? DrawerLayout.q(drawer) : false) && lockMode != 2) {
                    drawerLayout.d();
                } else if (lockMode != 1) {
                    drawerLayout.r(8388611);
                }
                return;
            }
            case 10: {
                h.f_2 controller = (h.f_2) this.target;
                Message positive;
                Message message;
                // The clicked view is compared with three button views in turn. The first match
                // whose stored message is non-null gets a copy from Message.obtain, so the stored
                // message stays usable for later clicks.
                if (view == controller.i && (positive = controller.k) != null) {
                    message = Message.obtain(positive);
                } else {
                    Message negative;
                    if (view == controller.l && (negative = controller.n) != null) {
                        message = Message.obtain(negative);
                    } else {
                        Message neutral;
                        if (view == controller.o && (neutral = controller.q) != null) {
                            message = Message.obtain(neutral);
                        } else {
                            message = null;
                        }
                    }
                }
                // A button with no message sends nothing here, but the post on the next line still
                // happens.
                if (message != null) {
                    message.sendToTarget();
                }
                // Posted on every click of this kind, whether or not a button matched.
                controller.E.obtainMessage(1, controller.b).sendToTarget();
                return;
            }
            case 11:
                ((l.a_2) this.target).a();
                return;
            case 12: {
                Q0_2 presenter = ((Toolbar) this.target).c0;
                m.n_2 expandedItem;
                // A toolbar with no presenter, or with no expanded item, ignores the click.
                if (presenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = presenter.o;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                return;
            }
            default: {
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                CheckedTextView defaultView = trackSelectionView.p;
                HashMap overrides = trackSelectionView.t;
                int enabled = 1;
                // The two special rows each clear every override. The first sets y to true, the
                // second sets it to false.
                if (view == defaultView) {
                    trackSelectionView.y = true;
                    overrides.clear();
                } else if (view == trackSelectionView.q) {
                    trackSelectionView.y = false;
                    overrides.clear();
                } else {
                    trackSelectionView.y = false;
                    Object tag = view.getTag();
                    // getClass() throws NullPointerException on a track row without a tag, before
                    // the cast is reached.
                    tag.getClass();
                    s3.G_2 trackInfo = (s3.G_2) tag;
                    I0_2 group = trackInfo.a;
                    W2.i0_2 trackGroup = group.o;
                    r3.u_2 override = (r3.u_2) overrides.get(trackGroup);
                    int trackIndex = trackInfo.b;
                    // With no override for this group yet, the clicked track becomes its only
                    // override. Unless v is set, existing overrides are cleared first. Example: v
                    // false and an override held for group A; a click in group B leaves only B's
                    // override.
                    if (override == null) {
                        if (!trackSelectionView.v && overrides.size() > 0) {
                            overrides.clear();
                        }
                        overrides.put(trackGroup, new r3.u_2(trackGroup, j4.I_2.u(trackIndex)));
                    } else {
                        j4.I_2 trackIndices = override.o;
                        ArrayList list = new ArrayList<>(trackIndices);
                        boolean checked = ((CheckedTextView) view).isChecked();
                        int adaptive;
                        if (trackSelectionView.u && group.p) {
                            adaptive = 1;
                        } else {
                            adaptive = 0;
                        }
                        // multiple is 1 when adaptive selection applies (u set and group.p true),
                        // or when v is set and s has more than one entry. Otherwise it is 0.
                        int multiple = adaptive == 0 && (!trackSelectionView.v || trackSelectionView.s.size() <= 1) ? 0 : enabled;
                        // Example with multiple 1 and an override of [2, 4]: clicking checked
                        // track 4 leaves [2], and clicking 2 then empties the list and removes the
                        // group's override. With multiple 0, clicking a checked track changes
                        // nothing.
                        if (checked && multiple != 0) {
                            list.remove(Integer.valueOf(trackIndex));
                            if (list.isEmpty()) {
                                overrides.remove(trackGroup);
                            } else {
                                overrides.put(trackGroup, new r3.u_2(trackGroup, list));
                            }
                        } else if (!checked) {
                            // An unchecked track joins the list when adaptive. Otherwise it
                            // replaces the list as the only index.
                            if (adaptive != 0) {
                                list.add(Integer.valueOf(trackIndex));
                                overrides.put(trackGroup, new r3.u_2(trackGroup, list));
                            } else {
                                overrides.put(trackGroup, new r3.u_2(trackGroup, j4.I_2.u(trackIndex)));
                            }
                        }
                    }
                }
                // a() runs after every branch, even when the overrides did not change.
                trackSelectionView.a();
                return;
            }
        }
    }
}
