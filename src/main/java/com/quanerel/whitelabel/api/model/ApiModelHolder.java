/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package com.quanerel.whitelabel.api.model;

public final class ApiModelHolder
{
}
