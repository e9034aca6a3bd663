package app.device

import com.belnevio.MMEConstants

/**
 * Holds the disclosures the app made to its user.
 */
class DisclosureService {

    private val disclosures = mutableMapOf<MMEConstants.DISCLOSURES, Boolean>()

    fun update(values: Map<MMEConstants.DISCLOSURES, Boolean>) {
        disclosures.putAll(values)
    }

    fun isDisclosed(disclosure: MMEConstants.DISCLOSURES): Boolean = disclosures[disclosure] == true
}
