/*
 * Declares an empty package-private interface with no methods.
 */
package com.zenreria.meiliao.net.background;

interface EmptyMarkerInterface
{
}
