package com.altato.jinniunote.json;

/**
 * The reply of getBalanceData (V2/getBalanceData), the reply of getWalletData (V2/getWalletData), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class WalletJson {
}
