package com.base.router.facade.service;

/**
 * Stand-in for the router's serialization service, the type injectors look up for object extras.
 */
public interface SerializationService {
}
