/*
 * Interface with no methods, so implementing it needs only an empty body.
 */
package me.valnolio.recyclerswipedrag

interface OnSwipeListener
