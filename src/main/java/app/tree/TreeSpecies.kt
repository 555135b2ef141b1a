package app.tree

import com.dallavik.eco.R

/**
 * The trees a grown tree can be planted as. Planting one spends its [requiredGrams] of claimed
 * energy, so a species can be chosen only once that much has been claimed.
 */
enum class TreeSpecies(
    val id: String,
    val nameRes: Int,
    val descriptionRes: Int,
    val scientificName: String,
    val requiredGrams: Int,
    val co2KgPerYear: Float,
) {
    NEEM("neem", R.string.eco_species_neem, R.string.eco_species_neem_desc, "Azadirachta indica", 500, 22f),
    BANYAN("banyan", R.string.eco_species_banyan, R.string.eco_species_banyan_desc, "Ficus benghalensis", 600, 28f),
    SAL("sal", R.string.eco_species_sal, R.string.eco_species_sal_desc, "Shorea robusta", 700, 25f),
    PEEPAL("peepal", R.string.eco_species_peepal, R.string.eco_species_peepal_desc, "Ficus religiosa", 800, 30f),
    TEAK("teak", R.string.eco_species_teak, R.string.eco_species_teak_desc, "Tectona grandis", 900, 20f),
    BABUL("babul", R.string.eco_species_babul, R.string.eco_species_babul_desc, "Vachellia nilotica", 1000, 15f);

    companion object {
        val defaultSpecies = NEEM
    }
}
