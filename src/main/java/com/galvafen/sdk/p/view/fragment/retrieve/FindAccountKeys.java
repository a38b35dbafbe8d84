/*
 * Intent extra keys that the retrieve screens use to pass the account name and the masked phone
 * number to each other.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

/**
 * 忘密
 */
@Deprecated
class FindAccountKeys {
    public static final String EXTRA_PHONE_NUMBER = "FIND_ACCOUNT_PHONE_NUMBER";
    public static final String EXTRA_ACCOUNT_NAME = "FIND_ACCOUNT_NAME";
}
