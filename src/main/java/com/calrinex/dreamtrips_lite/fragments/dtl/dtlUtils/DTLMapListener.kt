/*
 * Marker interface with no methods, taken by the DTLMapUtils constructor.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils

interface DTLMapListener
