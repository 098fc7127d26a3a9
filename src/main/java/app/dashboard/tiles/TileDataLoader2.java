/*
 * Loads the data for one dashboard tile list, chosen by the state code, and sets the list's
 * availability along the way. createHandle blocks the calling thread until the owner's handler
 * delivers a value, then returns that value as the tile data. The result field can start as a
 * repository, which state 1 reads as a PromotionRepository. States 0, 2 and the default overwrite
 * result with the loaded value.
 */
package app.dashboard.tiles;

import app.util.AppUtils;
import app.util.AppUtils2;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTileData;
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData;
import eu.galdarex.bgrouplibrary.data.order.ReorderTileData;
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.CustomerRepository;
import eu.galdarex.bgrouplibrary.repository.InvoiceRepository;
import eu.galdarex.bgrouplibrary.repository.PromotionRepository;
import eu.galdarex.bgrouplibrary.repository.ReorderTileRepository;

import app.api.SalesRepApi;
import app.cart.checkout.CrmPromotionKt;
import app.cart.helpers.BundleUtils;
import app.core2.LiveDataObserver;
import app.price.tasks.TaskRunnable;

import androidx.lifecycle.LiveData;
import retrofit2.Call;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

    public final class TileDataLoader2 extends AppUtils2 {
        /**
         * State 0 loads invoices, 1 promotions, 2 customers and 3 the sales rep; any other value
         * loads reorder tiles.
         */
        public final int state;
        public final CustomerMenuTiles owner;
        public Object result;

        /**
         * The repository is kept in result, and state 1 relies on this because it casts result to
         * PromotionRepository.
         */
        public TileDataLoader2(CustomerMenuTiles owner, BaseRepository repository, int state) {
            this.state = state;
            this.owner = owner;
            this.result = repository;
        }

        public TileDataLoader2(CustomerMenuTiles owner, int state) {
            this.state = state;
            this.owner = owner;
            result = null;
        }

        @Override
        public final Object createHandle(TileList tileList, boolean force) {
            switch (state) {
                case 0:
                    try {
                        result = (InvoiceTileData) awaitOnHandler(this.owner.handler, InvoiceRepository.Companion
                            .getInstance(this.owner.context).loadInvoices(this.owner.department, this.owner.user));
                    } catch (Exception e) {
                        String str = this.owner.tag;
                        e.getMessage();
                    }
                    // If loading throws, result keeps its previous value, and that value is what
                    // gets returned.
                    return (InvoiceTileData) result;
                case 1: {
                    CrmPromotionData result = null;
                    try {
                        CrmPromotionData promotionData = (CrmPromotionData) awaitOnHandler(this.owner.handler, ((PromotionRepository) this.result).refreshPromotion());
                        // Empty promotion data marks the list unavailable and returns null. A
                        // failure returns null without changing availability.
                        if (CrmPromotionKt.hasNoPromotions(promotionData)) {
                            tileList.available = false;
                        } else {
                            result = promotionData;
                        }
                    } catch (Exception ignored) {
                    }
                    return result;
                }
                case 2:
                    // Availability is set from the net price mode before loading, whatever the
                    // load's outcome.
                    tileList.available = AppUtils.isNetPriceMode();
                    try {
                        LiveData customers = CustomerRepository.Companion.getInstance(this.owner.context).observeCustomers();
                        Handler handler = this.owner.handler;
                        LinkedList list = new LinkedList<>();
                        // The latch lets this thread wait until the observer counts down. After
                        // 100 seconds it stops waiting, and poll returns null if the list is still
                        // empty.
                        CountDownLatch latch = new CountDownLatch(1);
                        // The observer is attached on the handler's thread and hands the first value over through the list.
                        LiveDataObserver observer = new LiveDataObserver(list, latch, handler, customers, 2);
                        handler.post(new TaskRunnable(8, customers, observer));
                        latch.await(100L, TimeUnit.SECONDS);
                        this.result = (List) list.poll();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    return (List) this.result;
                case 3: {
                    SalesRepData result = null;
                    try {
                        // A null user, a temporary customer, or a bundle that hides the sales rep
                        // makes the list unavailable without a network call.
                        boolean notAnon = this.owner.user != null && !this.owner.user.isTempCustomer();
                        if (!notAnon || BundleUtils.hidesSalesRep(this.owner.user)) {
                            tileList.available = false;
                        } else {
                            Call<SalesRepData> salesRepDataCall = BaseRepository.createService(SalesRepApi.class).fetchSalesRep();
                            MutableLiveData mutableLiveData = new MutableLiveData();
                            // The value BaseRepository.toErrorResult gives for the call is posted
                            // into a fresh MutableLiveData, so awaitOnHandler can wait on it.
                            mutableLiveData.postValue(BaseRepository.toErrorResult(salesRepDataCall));
                            result = (SalesRepData) awaitOnHandler(this.owner.handler, mutableLiveData);
                            // The list is available only when a rep with contact data came back;
                            // an exception leaves availability as it was before.
                            tileList.available = (result != null && result.getSalesRep() != null);
                        }
                    } catch (Exception ignored) {
                    }
                    return result;
                }
                default:
                    try {
                        // The default state loads reorder tiles and handles failures the same way
                        // as state 0.
                        this.result = (ReorderTileData) awaitOnHandler(this.owner.handler, ReorderTileRepository.Companion.getViewModelFactory()
                            .getInstance(this.owner.context).getReorderTiles());
                    } catch (Exception e) {
                        String str = this.owner.tag;
                        e.getMessage();
                    }
                    return (ReorderTileData) this.result;
            }
        }
    }
