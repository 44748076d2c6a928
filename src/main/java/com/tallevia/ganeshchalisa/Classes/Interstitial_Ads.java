package com.tallevia.ganeshchalisa.Classes;

/** HomeActivity declares a field of this type and calls nothing on it. */
public class Interstitial_Ads {
}
