package com.elsarix.extension.firebase.database.controller;

/**
 * The value and priority a transaction writes when it is not aborted.
 */
public class TransactionResultData
{
    /**
     * Passed to setPriority as a string.
     */
    public String priority;
    /**
     * Written to the location unchanged.
     */
    public Object value;
}
