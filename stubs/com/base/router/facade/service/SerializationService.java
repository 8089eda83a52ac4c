package com.base.router.facade.service;

/**
 * Stand-in for the router's serialization service, which injectors look up for object extras.
 */
public interface SerializationService {
    <T> T parseObject(String input, Class<T> clazz);
}
