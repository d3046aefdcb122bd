/*
 * Holds the agent availability check response as one mutable, non-null data-class property that
 * defaults to a new instance.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse

data class IntermediateActivityDomain(
    var checkAgentAvailabilityResponse: CheckAgentAvailabilityResponse = CheckAgentAvailabilityResponse())
