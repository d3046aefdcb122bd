package com.bridera.epmoney.epmoneyaeps.baseframework.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The module's fragments live in AppCompatActivity screens, so the host is handed out as one.
 */
open class BaseFragment : Fragment() {

    val viewActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity
}
