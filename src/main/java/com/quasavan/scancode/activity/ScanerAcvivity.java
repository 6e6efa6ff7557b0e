// Stands in for the first camera scanner: the same plain screen as ScannerActivityV2.
package com.quasavan.scancode.activity;

public class ScanerAcvivity extends ScannerActivityV2 {
}
