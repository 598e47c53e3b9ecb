/*
 * Gives every NAT and load balancing mapping kind a public clone that each subclass must write
 * itself.
 */
package com.oblato.vpm.data;

/**
 * Base of the mappings a NAT or load balancing object holds (dynamic, static, port forwarding,
 * load balancing virtual IP). Each kind copies itself in clone and describes itself in toString.
 */
public abstract class NATLBBaseMapObj implements Cloneable {

    public abstract Object clone();
}
