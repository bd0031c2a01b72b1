package com.quanerel.whitelabel.model

import kotlinx.serialization.Serializable

/**
 * An item of the v2/checkouts list.
 */
@Serializable
class Checkout
