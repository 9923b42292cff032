package com.elsarix.extension.gameservices.services;

/**
 * The game service a caller initialises.
 */
public enum Service
{
    /**
     * This enum's single constant, so it is the only value a caller can pass.
     */
    HUAWEI
}
