package com.base.router.facade.template;

/**
 * Stand-in for the router's injector type: generated {@code <Target>$$Router$$Autowired} classes
 * fill a target's fields.
 */
public interface ISyringe {
    void inject(Object target);
}
