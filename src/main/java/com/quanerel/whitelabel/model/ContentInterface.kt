package com.quanerel.whitelabel.model

/**
 * Common supertype of the content records.
 */
interface ContentInterface
