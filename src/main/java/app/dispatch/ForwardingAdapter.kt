package app.dispatch

import widgets.OnDrawerOpenListener

/**
 * Multi-purpose forwarding adapter. [kind] selects the behaviour of the callbacks it implements;
 * [target] is the object those callbacks act on.
 */
// Kind 0 is the side panel's drawer listener, whose target is the ShortcutActivity that
// BgroupDrawerLayout notifies; kind 22 follows the shipping screen's cart reload. The library roles of
// the shrunk build are in LibraryForwardingAdapter, which is left out.
class ForwardingAdapter(@JvmField val target: Any, @JvmField val kind: Int) : OnDrawerOpenListener
