package com.quanerel.whitelabel.model

/**
 * Credentials handed on by LinkCredentialBus.
 */
class Credentials
