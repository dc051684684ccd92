package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * saferpay json data
 *
 */
public class RegistrationResult extends SaferpayContainer
{

  /**
   * Instantiates a new registration result.
   */
  public RegistrationResult()
  {
    // Default constructor is implicitly invoked
  }

  /**
   * Instantiates a new registration result.
   *
   * @param result the result to copy
   */
  public RegistrationResult(final RegistrationResult result)
  {
    super(result);
    // The Boolean wrapper is shared, which is safe for copying since Boolean is immutable.
    this.m_Success = result.m_Success;
    this.m_Alias = result.m_Alias != null ? new RegistrationResultAlias(result.m_Alias)
                                          : null;
    this.m_Error = result.m_Error != null ? new Error(result.m_Error) : null;
  }

  /**
   * Instantiates a new registration result.
   *
   * @param result the json node to create the registration result from
   */
  public RegistrationResult(final JsonNode result)
  {
    // Success is required and must be a boolean value; the cast unboxes, so a missing or null
    // value fails here.
    this.m_Success = (boolean) jsonGetChild(result, "Success").getValue();
    if (jsonHasChild(result, "Alias"))
    {
      m_Alias = new RegistrationResultAlias(jsonGetChild(result, "Alias"));
    }
    if (jsonHasChild(result, "Error"))
    {
      m_Error = new Error(jsonGetChild(result, "Error"));
    }
  }

  /**
   * Gets the success.
   *
   * @return the success
   */
  public Boolean getSuccess()
  {
    return m_Success;
  }

  /**
   * Sets the success.
   *
   * @param success the new success
   */
  public void setSuccess (final Boolean success)
  {
    this.m_Success = success;
  }

  /**
   * Gets the alias.
   *
   * @return the alias
   */
  public RegistrationResultAlias getAlias()
  {
    return m_Alias;
  }

  /**
   * Sets the alias.
   *
   * @param alias the new alias
   */
  public void setAlias (final RegistrationResultAlias alias)
  {
    this.m_Alias = alias;
  }

  /**
   * Gets the error.
   *
   * @return the error
   */
  public Error getError()
  {
    return m_Error;
  }

  /**
   * Sets the error.
   *
   * @param error the new error
   */
  public void setError (final Error error)
  {
    this.m_Error = error;
  }

  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("RegistrationResult");

    // Success is always written, even when null, while alias and error are written only when
    // present.
    jsonAddChild(node, "Success", m_Success);

    if (m_Alias != null)
    {
      jsonAddChild(node, "Alias", m_Alias);
    }

    if (m_Error != null)
    {
      jsonAddChild(node, "Error", m_Error);
    }

    return node;
  }

  /** The success. */
  private Boolean m_Success = null;

  /** The alias. */
  private RegistrationResultAlias m_Alias = null;

  /** The error. */
  private Error m_Error = null;
}
