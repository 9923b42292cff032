/*
 * Empty type returned by IGameService.players(); it declares no methods.
 */
package com.elsarix.extension.gameservices.services;

public interface IPlayers
{
}
