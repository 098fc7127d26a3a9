package app.orderapproval.adapter;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.addresses.adapter.ActionClickListener;

import app.callbacks2.ChemicalDao;

import app.dispatch.CallbackHolder;

import app.cart.bindings.ItemViewHolder;

public final class ArticleActionViewHolder extends ItemViewHolder {

    public final CallbackHolder holder;

    public ArticleActionViewHolder(OrderDetailApprovalAdapter orderDetailApprovalAdapter, CallbackHolder callbackHolder) {
        // The root must be a FrameLayout and the dao a ChemicalDao, or these casts throw
        // ClassCastException.
        super((FrameLayout) callbackHolder.root);

        this.holder = callbackHolder;

        ChemicalDao chemicalDao = (ChemicalDao) callbackHolder.dao;

        AppCompatImageView appCompatImageView = (AppCompatImageView) chemicalDao.converter;
        // Clicks on the image are routed to the adapter through an ActionClickListener.
        appCompatImageView.setOnClickListener(
                new ActionClickListener(
                        orderDetailApprovalAdapter, 15
                )
        );

        ConstraintLayout constraintLayout = (ConstraintLayout) chemicalDao.repository;
        // The background is set once per holder here, not on each bind.
        constraintLayout.setBackgroundResource(
                2131100598
        );
    }
}
