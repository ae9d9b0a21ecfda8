package lanvivel.commons.phonevalid.server;

import lanvivel.commons.APIResponse;

/**
 * Response envelope whose payload is a PhoneVerificationEntity.
 */
public class PhoneVerificationResponse extends APIResponse<PhoneVerificationEntity> {}
