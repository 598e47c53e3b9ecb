/*
 * Lets every address kind report its IP family, with no family as the default; IPv4-only kinds
 * override it to return TRUE.
 */
package com.oblato.vpm.data.fromto;

/**
 * The IP family of an address: the IP string kinds say whether they hold IPv4 or IPv6.
 */
public interface WFSAddressFamily
{
    /**
     * TRUE for IPv4, FALSE for IPv6; null for an address that has no IP family of its own (a
     * name, a user or a group).
     */
    default Boolean isIPv4()
    {
        return null;
    }
}
