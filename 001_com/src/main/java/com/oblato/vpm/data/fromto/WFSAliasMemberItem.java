package com.oblato.vpm.data.fromto;

/**
 * alias member item
 * 
 */
public interface WFSAliasMemberItem
{
}
