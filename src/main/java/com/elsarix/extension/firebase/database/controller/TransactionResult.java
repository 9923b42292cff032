package com.elsarix.extension.firebase.database.controller;

/**
 * The AIR side's answer to one run of a transaction handler.
 */
public class TransactionResult
{
    /**
     * When true the run aborts, whatever resultData holds.
     */
    public boolean               shouldAbort;
    /**
     * A null here also aborts the run.
     */
    public TransactionResultData resultData;
}
