package com.quanerel.whitelabel.model

/**
 * Common supertype of the content descriptions; AudiobookInterface extends it.
 */
interface ContentInterface
