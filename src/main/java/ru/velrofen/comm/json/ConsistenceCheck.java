package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Interface implemented by checkable entity
 * 
 */
public interface ConsistenceCheck {
	/**
	 * True means the entity fails its checks. The result is never serialized to JSON.
	 */
	@JsonIgnore
	boolean isUnconsistent();
}
