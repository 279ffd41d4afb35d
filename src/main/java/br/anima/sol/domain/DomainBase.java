package br.anima.sol.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base of the domain classes. code is the local id of the persisted ones.
 */
public class DomainBase implements Serializable {

	@DatabaseField(generatedId = true)
	private UUID code;

	public UUID getCode() {
		return code;
	}

	public void setCode(UUID code) {
		this.code = code;
	}
}
