/*
 * State of the intermediate screen: its activity, an AgentAvailabilityCheckRequest and an
 * IntermediateActivityDomain. Both are created new with the model and can be replaced, since all
 * three are var.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.model

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.mvp.domain.IntermediateActivityDomain
import com.bridera.epmoney.epmoneyaeps.request_model.AgentAvailabilityCheckRequest

class IntermidiateActivityModel(var activity: AppCompatActivity) {
    var agentAvailabilityCheckRequest = AgentAvailabilityCheckRequest()
    var intermediateActivityDomain = IntermediateActivityDomain()
}
