package app.tasks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import app.coroutines.CoroutineLauncher;
import app.listeners.ConfirmCallback;
import app.product.adapter.CartItemViewHolder;
import app.product.adapter.ProductCartAdapter;
import app.product.adapter.RelatedSetViewHolder;
import app.product.adapter.RelatedSetsAdapter;
import app.fetch2.AppViewModel;
import app.fetch2.FetchItemCoroutine;
import app.ui4.StateObserver;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

/**
 * Receives the outcome of the Play Integrity token request (mode 4, the one mode its caller
 * names): the token, or an empty one when the request failed, goes with the package name to the
 * backend, and StateObserver mode 1 shows the verdict that comes back. Modes 19 (a product row of
 * ProductCartAdapter) and 20 (a related set row) are the confirm action of the cart popup after an
 * add: it adds the same article once more.
 */
public final class CloseableHandle implements OnCompleteListener, ConfirmCallback {
    public final BaseActivity activity;
    public final String packageName;
    public final Task task;
    public final int mode;
    public final Object adapter;
    public final Object holder;

    public CloseableHandle(BaseActivity activity, String packageName, Task task, int mode) {
        this.activity = activity;
        this.packageName = packageName;
        this.task = task;
        this.mode = mode;
        this.adapter = null;
        this.holder = null;
    }

    public CloseableHandle(Object adapter, String code, Object holder, int mode) {
        this.activity = null;
        this.packageName = code;
        this.task = null;
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        if (mode == 19) {
            ((ProductCartAdapter) adapter).addToCart(packageName, (CartItemViewHolder) holder);
        } else {
            ((RelatedSetsAdapter) adapter).addToCart(packageName, (RelatedSetViewHolder) holder);
        }
    }

    @Override
    public void onComplete(Task completed) {
        String token = completed.isSuccessful() ? ((IntegrityTokenResponse) completed.getResult()).token() : "";
        MutableLiveData verdict = new MutableLiveData();
        AppViewModel viewModel = activity.appViewModel;
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.getCoroutineContext(),
                new FetchItemCoroutine(verdict, viewModel, token, packageName, null), 0);
        verdict.observe(activity, new StateObserver(activity, 1));
    }
}
