/*
 * An empty open base that response models can extend to share a common type.
 */
package com.bridera.epmoney.epmoneyaeps.baseframework.base

open class BaseResponse
