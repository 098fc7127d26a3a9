/*
 * Shows the environmental benefits screen and hides each of its four label-and-text pairs whose
 * description key has no localization. onCreate inflates the binding and sets it as content before
 * calling the superclass. It then sets up the action bar with an up arrow and no title, and checks
 * each section on its own, so any mix of the four sections can stay visible.
 */
package eu.galdarex.bgrouplibrary.activities

import android.os.Bundle
import android.view.View
import eu.galdarex.bgrouplibrary.databinding.ActivityEnvironmentalInfoBinding
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.ui4.ToolbarActivity

class EnvironmentStrategyDetailActivity : ToolbarActivity() {
    private lateinit var binding: ActivityEnvironmentalInfoBinding

    override fun getScreenTitle(): String? {
        return LocalizationManager.localize("environmental_benefits").toString()
    }

    override fun getContainerId(): Int {
        return 2131428478
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityEnvironmentalInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The content view is set before super.onCreate, so the superclass setup already sees this
        // layout.
        super.onCreate(savedInstanceState)

        // The !! throws if the theme provides no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // isLocalized is read on the localize result; when it is false, both the label and its
        // text become GONE, and the sections below close up.
        with(LocalizationManager.localize("environment_info_climate_protect_description")) {
            if (!isLocalized) {
                binding.climateProtectLabel.visibility = View.GONE
                binding.climateProtectText.visibility = View.GONE
            }
        }

        with(LocalizationManager.localize("environment_info_eco_protect_description")) {
            if (!isLocalized) {
                binding.ecoProtectLabel.visibility = View.GONE
                binding.ecoProtectText.visibility = View.GONE
            }
        }

        with(LocalizationManager.localize("environment_info_resident_protect_description")) {
            if (!isLocalized) {
                binding.residentProtectLabel.visibility = View.GONE
                binding.residentProtectText.visibility = View.GONE
            }
        }

        // The same rule applies to the last section; the four checks share no state, so their
        // order does not matter.
        with(LocalizationManager.localize("environment_info_user_protect_description")) {
            if (!isLocalized) {
                binding.userProtectLabel.visibility = View.GONE
                binding.userProtectText.visibility = View.GONE
            }
        }
    }

    companion object
}
