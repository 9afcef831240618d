/*
 * Response holder with a single type_id string.
 */
package com.bravirel.app.common.domain;

public class TaoJinyunshow 
{
    public String type_id;
}
