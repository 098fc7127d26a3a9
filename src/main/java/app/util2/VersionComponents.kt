package app.util2

import android.content.Context
import app.component.ComponentDescriptor
import app.component.ConstantFactory
import app.notify.ListBackedAdapter
import app.scope.ScopeHolder

// The library-version components that AppUtils's companion held: they build Firebase component
// descriptors (ComponentDescriptor, ConstantFactory, I4.l_2), Firebase internals that are not in
// the tree, and no job goes through them.
object VersionComponents {

        fun createComponent(
            key: String,
            caller: String,
        ): ComponentDescriptor<ScopeHolder> {
            val instance = ScopeHolder(key, caller)
            val builder = ComponentDescriptor.builder(ScopeHolder::class.java)
            builder.type = 1
            builder.factory = ConstantFactory(instance)
            return builder.build()
        }

        fun createConfiguredComponent(
            key: String,
            holder: AppInfoViewHolder,
        ): ComponentDescriptor<ScopeHolder> {
            val builder = ComponentDescriptor.builder(ScopeHolder::class.java)
            builder.type = 1
            builder.addDependency(
                I4.l_2.b(Context::class.java),
            )
            builder.factory =
                ListBackedAdapter(
                    key,
                    3,
                    holder,
                )
            return builder.build()
        }
}
