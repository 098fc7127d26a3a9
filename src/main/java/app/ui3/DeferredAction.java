/*
 * Packs a call and its arguments into a Runnable so the call can run later. The kind field chooses
 * one of three actions: filling a CMS content page, rebinding an InfoBinding, or attaching new
 * state to a DeviceController. The six Object fields are untyped slots whose meaning depends on
 * kind, and run casts them back, so whoever builds the action must place each value where its
 * branch expects it.
 */
package app.ui3;

import core.BindingTarget;
import core.ComponentOptions;
import core.InfoBinding;
import core.SessionOptions;
import core.StreamOptions;

import engine.DeviceController;

import support.ValueHolder;

import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage;
import eu.galdarex.bgrouplibrary.fragments.CampaignFragment;
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment;

import cms.CmsContentPageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DeferredAction implements Runnable {
   public final int kind;
   public final Object target;
   public final Object arg1;
   public final Object arg2;
   public final Object items;
   public final Object arg3;
   public final Object arg4;

   /**
    * Values are stored in the order run passes them on, target first and items after arg2, so a
    * call site can follow the delegated method's parameter list.
    */
   public DeferredAction(Object target, Object arg1, Object arg2, Object items, Object arg3, Object arg4, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.items = items;
      this.arg3 = arg3;
      this.arg4 = arg4;
   }

   /**
    * Typed shortcut for the controller action: the list goes into items, and the three option
    * objects fill arg2, arg3 and arg4.
    */
   public DeferredAction(DeviceController controller, String id, SessionOptions sessionOptions, ComponentOptions componentOptions, StreamOptions streamOptions, List items) {
      this.kind = 2;
      this.target = controller;
      this.arg1 = id;
      this.arg2 = sessionOptions;
      this.arg3 = componentOptions;
      this.arg4 = streamOptions;
      this.items = items;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            CampaignFragment fragment = (CampaignFragment)this.target;
            CmsContentPage page = (CmsContentPage)this.arg1;
            CmsContentPageFragment contentFragment = (CmsContentPageFragment)this.arg2;
            List list = (List)this.items;
            ArrayList entries = (ArrayList)this.arg3;
            CmsContentPageAdapter adapter = (CmsContentPageAdapter)this.arg4;
            CmsContentPageFragment.dispatchFillData(fragment, page, contentFragment, list, entries, adapter);
            return;
         }
         case 1:
            ((InfoBinding)this.target).rebind((BindingTarget)this.arg1, (BindingTarget)this.arg2, (ValueHolder)this.items, (ValueHolder)this.arg3, (Map.Entry)this.arg4);
            return;
         // Every kind other than 0 or 1 lands here, not only 2.
         default: {
            DeviceController controller = (DeviceController)this.target;
            String id = (String)this.arg1;
            SessionOptions sessionOptions = (SessionOptions)this.arg2;
            ComponentOptions componentOptions = (ComponentOptions)this.arg3;
            StreamOptions streamOptions = (StreamOptions)this.arg4;
            List list = (List)this.items;
            controller.getClass();
            controller.toString();
            // The three refresh calls run only after the new id, options and list are attached,
            // and state is checked only after all three.
            controller.attachState.attach(id, sessionOptions, componentOptions, streamOptions, list);
            controller.refreshSession();
            controller.refreshConfig();
            controller.refreshState();
            // The controller is reopened only when its state equals 9 after the refreshes.
            if (controller.state == 9) {
               controller.reopen();
            }
            return;
         }
      }
   }
}
